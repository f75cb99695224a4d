package com.belranex.videobook.read.page;

/**
 * Colours of a page: five backgrounds to choose from, and NIGHT used while night mode is on.
 */
public enum PageStyle {
    BG_0(0xFF2C2C2C, 0xFFCEC29C),
    BG_1(0xFF2F332D, 0xFFCCEBCC),
    BG_2(0xFF3B3B3B, 0xFFE8E8E8),
    BG_3(0xFF3E2B1F, 0xFFE6D5C3),
    BG_4(0xFFBFCCD1, 0xFF0F2A36),
    NIGHT(0xFF9E9E9E, 0xFF000000);

    private final int textColor;
    private final int bgColor;

    /**
     * The first argument is the text colour and the second the background; every constant above
     * lists them in that order.
     */
    PageStyle(int textColor, int bgColor) {
        this.textColor = textColor;
        this.bgColor = bgColor;
    }

    int getTextColor() {
        return textColor;
    }

    int getBgColor() {
        return bgColor;
    }
}
