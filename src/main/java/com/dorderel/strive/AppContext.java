/*
 * Global holder for the application Context, set in StriveApplication.onCreate.
 */
package com.dorderel.strive;

import android.content.Context;

public class AppContext {

    public static Context APPLICATION_CONTEXT;

}
