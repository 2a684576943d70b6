package com.dorderel.strive.http.resp.data;

/**
 * Weather data kept by SessionUtil; no member is read by the app.
 */
public class WealtherData {
}
