/*
 * Shared constants, currently the third-party login type enum.
 */
package com.dorderel.strive.widget.util;

/**
 * 常量类
 * 
 */
public class StriveConstants {
    
    /** 输入第三方登录时候的类型 */
    public enum ThirdType {

        PHONE_TYPE                  // 电话号码登陆 
    }

}
