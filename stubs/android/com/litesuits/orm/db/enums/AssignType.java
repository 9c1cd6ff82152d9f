package com.litesuits.orm.db.enums;

/**
 * Replacement for LiteOrm's AssignType: BY_MYSELF means the app sets the key, AUTO_INCREMENT that
 * the database numbers the rows.
 */
public enum AssignType {
    BY_MYSELF, AUTO_INCREMENT
}
