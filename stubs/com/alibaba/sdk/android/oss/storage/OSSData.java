// Stand-in for the Aliyun OSS SDK's data object; the app only names the class.
package com.alibaba.sdk.android.oss.storage;

public class OSSData {
}
