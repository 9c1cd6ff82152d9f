/*
 * Three relation kinds; ordinal() and values() follow declaration order.
 */
package com.synono.model.enumdata;

public enum FriendRelation {
    紧急联系人,
    照护对象,
    好友
}
