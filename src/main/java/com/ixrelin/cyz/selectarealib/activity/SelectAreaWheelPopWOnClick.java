package com.ixrelin.cyz.selectarealib.activity;

public interface SelectAreaWheelPopWOnClick {
    /**
     * Reports the chosen wheel positions together with the names of the chosen areas.
     */
    public void sureOnClick(int provinceWheelIndex, int cityWheelIndex, int districtWheelIndex,
                            String provinceName, String cityName, String districtName);

    public void cancelOnClick();
}
