/*
 * Callback for a click on view v inside a list row.
 */
package cn.com.pelrara.util;

import android.view.View;

public interface ListItemClickHelp {
	void onClick(View parentV, View v, int parentPosition, int id);
}
