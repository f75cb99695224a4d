/*
 * Declares three integer encoder-type codes, 0 through 2, and nothing else.
 */
package com.jx.knobencoder.helper;

public interface KnobEventEncoderFactory {
    int ENCODER_TYPE_KEYEVENT = 0;
    int ENCODER_TYPE_SENSOR = 1;
    int ENCODER_TYPE_SENSOR2 = 2;
}
