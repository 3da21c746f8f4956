/*
 * Mapped row of a generic key/value table. Its key sits beside up to five string, three Double and
 * three Date value slots. The key is what tells rows apart, since one entry can need several
 * values. It inherits the audit fields from BaseBean, so AutoUpdateTimeInterceptor stamps it on
 * save and update. StaticMapOrderBy sorts by column names that match the str_value fields and id.
 */
package com.lorvira.base.bean;

import java.util.Date;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * 静态表bean
 *
 */
@MappedSuperclass
public class StaticMap extends BaseBean {
    /**
     * With IDENTITY the database assigns this value on insert. Because the field is a primitive
     * int, an unsaved row reads 0 rather than null.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;
    // 键，因为值可能有多个，就把键区分开来
    private String key;
    // value
    private String str_value1;
    /**
     * The string slots carry no meaning of their own here; each key decides what str_value1 to
     * str_value5 hold.
     */
    private String str_value2;
    private String str_value3;
    private String str_value4;
    private String str_value5;
    /**
     * The numeric slots are Double objects, so an unused slot stays null, unlike id.
     */
    private Double num_value1;
    private Double num_value2;
    private Double num_value3;
    private Date date_value1;
    private Date date_value2;
    private Date date_value3;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getStr_value1() {
        return str_value1;
    }

    public void setStr_value1(String str_value1) {
        this.str_value1 = str_value1;
    }

    public String getStr_value2() {
        return str_value2;
    }

    public void setStr_value2(String str_value2) {
        this.str_value2 = str_value2;
    }

    public String getStr_value3() {
        return str_value3;
    }

    public void setStr_value3(String str_value3) {
        this.str_value3 = str_value3;
    }

    public String getStr_value4() {
        return str_value4;
    }

    public void setStr_value4(String str_value4) {
        this.str_value4 = str_value4;
    }

    public String getStr_value5() {
        return str_value5;
    }

    public void setStr_value5(String str_value5) {
        this.str_value5 = str_value5;
    }

    public Double getNum_value1() {
        return num_value1;
    }

    public void setNum_value1(Double num_value1) {
        this.num_value1 = num_value1;
    }

    public Double getNum_value2() {
        return num_value2;
    }

    public void setNum_value2(Double num_value2) {
        this.num_value2 = num_value2;
    }

    public Double getNum_value3() {
        return num_value3;
    }

    public void setNum_value3(Double num_value3) {
        this.num_value3 = num_value3;
    }

    public Date getDate_value1() {
        return date_value1;
    }

    public void setDate_value1(Date date_value1) {
        this.date_value1 = date_value1;
    }

    public Date getDate_value2() {
        return date_value2;
    }

    public void setDate_value2(Date date_value2) {
        this.date_value2 = date_value2;
    }

    public Date getDate_value3() {
        return date_value3;
    }

    public void setDate_value3(Date date_value3) {
        this.date_value3 = date_value3;
    }
}
