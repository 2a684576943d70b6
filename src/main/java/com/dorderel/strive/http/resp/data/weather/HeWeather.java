package com.dorderel.strive.http.resp.data.weather;

/**
 * One entry of the "HeWeather" list in Data; no member is read by the app.
 */
public class HeWeather {
}
