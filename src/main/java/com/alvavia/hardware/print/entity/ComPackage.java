/*
 * Holds the data for one waste package label and persists it through SugarRecord, with batchNumber
 * unique; it is also Serializable. The printers read it through the getters, which return the
 * stored values as they are, except for the two number formatters and getDangerousSituation, which
 * substitutes a default for empty text.
 */
package com.alvavia.hardware.print.entity;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import java.io.Serializable;
import java.text.DecimalFormat;

import org.apache.commons.lang3.StringUtils;

public class ComPackage extends SugarRecord implements Serializable {

    public static final String KEY = "compackage.key";

    int priority = 0;
    int state = 0;
    boolean repeatCheck;

    @Unique
    String batchNumber;/* 批次号 */
    String inStorageTime;/* 入库时间 */
    /**
     * Printers show the quantity only when it is zero or more; a negative value prints no number.
     */
    double quantity;/* 数量 */
    String unit;/* 废物单位 */
    String wasteCode;/* 废物代码 */
    String wasteName;/* 废物名称 */
    /**
     * ZiCoxBtPrinter passes it to HwDateUtils.getDateSimplified for the date line unless status is
     * "prepare".
     */
    String packTime;/* 包装时间 */
    /**
     * Only the exact value "prepare" changes printing, leaving quantity and date blank for hand
     * entry. Null or any other value prints them.
     */
    String status;/* 类型 */
    String entName;/* 单位名称 */
    String address;/* 地址 */
    String contacts;/* 联系人 */
    String contactsPhone;/* 联系人电话 */
    String operatorName;/* 操作人 */
    /**
     * When it starts with Constants.SHANG_HAI_CANTON_CODE, the printer appends operatorName to the
     * quantity line.
     */
    String cantonCode;/* 行政区域编码 */
    String basis;/* 废物的主要成分 */
    String dangerousSituation;
    String accidentPrevention;
    String form;/* 物理性状 */
    /**
     * Comma-separated names; may be null. BasePrinter matches known names as substrings for
     * pictograms, while ZiCoxBtPrinter splits on commas and matches each entry for tick boxes.
     */
    String features;/* 危险特性，逗号分隔 */
    String packageNum;
    String packageTypeName;/* 包装方式 */
    String emergencyEquipment;
    double weight;/* 重量 */

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isRepeatCheck() {
        return repeatCheck;
    }

    public void setRepeatCheck(boolean repeatCheck) {
        this.repeatCheck = repeatCheck;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public String getInStorageTime() {
        return inStorageTime;
    }

    public void setInStorageTime(String inStorageTime) {
        this.inStorageTime = inStorageTime;
    }

    public double getQuantity() {
        return quantity;
    }

    public String getFormatQuantity() {
        // Up to 8 decimals, with no trailing zeros and no grouping. 12.5 gives "12.5", 3.0 gives
        // "3", 0.5 gives "0.5", and 0.123456789 gives "0.12345679".
        return new DecimalFormat("0.########").format(quantity);
    }

    /**
     * Same pattern as getFormatQuantity, so 2.50 gives "2.5". The pattern-only constructor takes
     * the default locale's symbols, so under a locale that uses a comma as decimal separator the
     * output is "2,5".
     */
    public String getFormatWeight() {
        return new DecimalFormat("0.########").format(weight);
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getWasteCode() {
        return wasteCode;
    }

    public void setWasteCode(String wasteCode) {
        this.wasteCode = wasteCode;
    }

    public String getWasteName() {
        return wasteName;
    }

    public void setWasteName(String wasteName) {
        this.wasteName = wasteName;
    }

    public String getPackTime() {
        return packTime;
    }

    public void setPackTime(String packTime) {
        this.packTime = packTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getCantonCode() {
        return cantonCode;
    }

    public void setCantonCode(String cantonCode) {
        this.cantonCode = cantonCode;
    }

    public String getBasis() {
        return basis;
    }

    public void setBasis(String basis) {
        this.basis = basis;
    }

    /**
     * Null or "" returns the default "无". StringUtils.isEmpty does not treat whitespace as empty,
     * so "  " is returned as is. The setter stores the raw value, so the field itself can still be
     * empty.
     */
    public String getDangerousSituation() {
        if(StringUtils.isEmpty(dangerousSituation)){
            return "无";
        }
        return dangerousSituation;
    }

    public void setDangerousSituation(String dangerousSituation) {
        this.dangerousSituation = dangerousSituation;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getAccidentPrevention() {
        return accidentPrevention;
    }

    public void setAccidentPrevention(String accidentPrevention) {
        this.accidentPrevention = accidentPrevention;
    }

    public String getEmergencyEquipment() {
        return emergencyEquipment;
    }

    public void setEmergencyEquipment(String emergencyEquipment) {
        this.emergencyEquipment = emergencyEquipment;
    }

    public String getPackageNum() {
        return packageNum;
    }

    public void setPackageNum(String packageNum) {
        this.packageNum = packageNum;
    }

    public String getPackageTypeName() {
        return packageTypeName;
    }

    public void setPackageTypeName(String packageTypeName) {
        this.packageTypeName = packageTypeName;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

}
