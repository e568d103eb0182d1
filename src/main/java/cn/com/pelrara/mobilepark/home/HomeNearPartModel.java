/*
 * Contract for fetching the nearby-parking count.
 */
package cn.com.pelrara.mobilepark.home;

import java.util.Map;

public interface HomeNearPartModel {

    void queryNearParkInfo(Map<String, String> map, HomeNearPartPresent homeNearPartPresent);
}
