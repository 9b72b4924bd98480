package com.solneren.jiae.model;

/**
 * 收货地址选择结果: province, city and county chosen on the picker screens plus the typed address.
 * Kept on the application while an address is being added or edited.
 */
public class AddressData {

    private String provinceName;// 省名
    private String cityName;// 市名
    private String cityCode;// 市编码
    private String countyName;// 区县名
    private String countyCode;// 区县编码
    private String address;// 详细地址

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Full region and address, e.g. "浙江省 杭州市 西湖区 文三路1号".
     */
    @Override
    public String toString() {
        return provinceName + " " + cityName + " " + countyName + " " + address;
    }
}
