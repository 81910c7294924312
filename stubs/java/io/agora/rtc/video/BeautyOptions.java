package io.agora.rtc.video;

/** Stand-in for the Agora RTC engine's beauty options (no effect here). */
public class BeautyOptions {
    public BeautyOptions(int contrastLevel, float lightening, float smoothness, float redness) {
    }
}
