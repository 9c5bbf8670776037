package com.galtario.zxxy.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One address tag (家, 公司, ...) kept in the local database.
 */
@DatabaseTable(tableName = "table_address_type")
public class AddressType {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String type;

    /**
     * The no-argument constructor is kept for ORMLite, which builds rows through it.
     */
    public AddressType() {
    }

    public AddressType(String type) {
        this.type = type;
    }

    public String getType() { return type; }
}
