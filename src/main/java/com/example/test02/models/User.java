/*
 * Holds four package-visible string fields for a user, with an empty and a copying constructor.
 */
package com.example.test02.models;

public class User {
    String _name;
    String _phone;
    String _deviceNo;
    String _code;
    public User() {}

    /**
     * Copies each field from data, and throws NullPointerException when data is null.
     */
    public User(User data) {
        _name = data._name;
        _phone = data._phone;
        _deviceNo = data._deviceNo;
        _code = data._code;
    }
}
