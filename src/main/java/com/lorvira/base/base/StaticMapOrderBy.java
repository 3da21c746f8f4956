/*
 * Lists fixed sort clauses: str_value1 to str_value5 and id, each ascending or with "desc".
 * getOrderBy returns the raw text, so STR_VALUE2_DESC gives "str_value2 desc".
 */
package com.lorvira.base.base;

public enum StaticMapOrderBy {
    STR_VALUE1("str_value1"),
    STR_VALUE1_DESC("str_value1 desc"),
    STR_VALUE2("str_value2"),
    STR_VALUE2_DESC("str_value2 desc"),
    STR_VALUE3("str_value3"),
    STR_VALUE3_DESC("str_value3 desc"),
    STR_VALUE4("str_value4"),
    STR_VALUE4_DESC("str_value4 desc"),
    STR_VALUE5("str_value5"),
    STR_VALUE5_DESC("str_value5 desc"),
    ID("id"),
    ID_DESC("id desc");
    private String fieldName;

    StaticMapOrderBy(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getOrderBy() {
        return this.fieldName;
    }
}
