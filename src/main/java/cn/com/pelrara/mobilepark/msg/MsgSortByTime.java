/*
 * Orders message records by their message timestamp so lists can be sorted. compare only orders
 * two objects of the same one of its three record types. Any other pairing, including mixed types,
 * counts as equal. The direction is fixed at construction and read on every comparison.
 */
package cn.com.pelrara.mobilepark.msg;

import cn.com.pelrara.mobilepark.bo.CarMsg;
import cn.com.pelrara.mobilepark.bo.ParkInfoBO;
import cn.com.pelrara.mobilepark.bo.ServiceItemBO;

import java.util.Comparator;

public class MsgSortByTime implements Comparator<Object> {

    /* 0 降序， 1 升序 */
    private int type = 0;

    public MsgSortByTime(int type) {
        this.type = type;
    }

    @Override
    public int compare(Object o1, Object o2) {
        if (o1 instanceof ServiceItemBO && o2 instanceof ServiceItemBO) {
            ServiceItemBO s1 = (ServiceItemBO) o1;
            ServiceItemBO s2 = (ServiceItemBO) o2;

            // A null time on either side, or equal millisecond values, yields 0, so under a stable
            // sort such items keep their relative order. Example with type 0: s1 at 1000 and s2 at
            // 3000 give 3000 - 1000 = 2000 > 0, so the result is 1 and the 3000 item sorts first.
            if (s1.getMsgTime() != null && s2.getMsgTime() != null
                    && s2.getMsgTime().getTime() != s1.getMsgTime().getTime()) {
                if (type == 0) {
                    return (s2.getMsgTime().getTime() - s1.getMsgTime().getTime() > 0 ? 1
                            : -1);
                } else {
                    return (s1.getMsgTime().getTime() - s2.getMsgTime().getTime() > 0 ? 1
                            : -1);
                }
            }
            return 0;
        } else if (o1 instanceof ParkInfoBO && o2 instanceof ParkInfoBO) {
            ParkInfoBO p1 = (ParkInfoBO) o1;
            ParkInfoBO p2 = (ParkInfoBO) o2;

            if (p1.getMsgTime() != null && p2.getMsgTime() != null
                    && p2.getMsgTime().getTime() != p1.getMsgTime().getTime()) {
                if (type == 0) {
                    return (p2.getMsgTime().getTime() - p1.getMsgTime().getTime() > 0 ? 1
                            : -1);
                } else {
                    return (p1.getMsgTime().getTime() - p2.getMsgTime().getTime() > 0 ? 1
                            : -1);
                }
            }
            return 0;
        } else if (o1 instanceof CarMsg && o2 instanceof CarMsg) {
            CarMsg p1 = (CarMsg) o1;
            CarMsg p2 = (CarMsg) o2;

            if (p1.getMsgTime() != null && p2.getMsgTime() != null
                    && p2.getMsgTime().getTime() != p1.getMsgTime().getTime()) {
                if (type == 0) {
                    return (p2.getMsgTime().getTime() - p1.getMsgTime().getTime() > 0 ? 1
                            : -1);
                } else {
                    return (p1.getMsgTime().getTime() - p2.getMsgTime().getTime() > 0 ? 1
                            : -1);
                }
            }
            return 0;
        }
        // Objects of differing or unlisted types all compare as equal.
        return 0;
    }

}
