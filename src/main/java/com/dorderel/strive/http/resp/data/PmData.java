package com.dorderel.strive.http.resp.data;

/**
 * Air quality (PM) data kept by SessionUtil; no member is read by the app.
 */
public class PmData {
}
