/*
 * Callback for a click on a view inside a list row, which also hands over an ImageView and a
 * TextView.
 */
package com.dorderel.strive.interfacefile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface ListItemAssintClickHelp {
	
	void onClick(View item, View widget, int position, int which, String value,ImageView iv,TextView tv);

}
