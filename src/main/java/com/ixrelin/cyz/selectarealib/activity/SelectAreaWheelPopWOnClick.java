package com.ixrelin.cyz.selectarealib.activity;

public interface SelectAreaWheelPopWOnClick {
    /**
     * Reports the chosen wheel positions together with their matching area codes.
     */
    public void sureOnClick(int provinceWheelIndex, int cityWheelIndex, int disTrictWheelIndex,
                            String provinceCode, String cityCode, String districtCode);

    public void cancelOnClick();
}
