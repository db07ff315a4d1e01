/*
 * Holds one selectable language as a shown name and a code in lug, both fixed at construction.
 */
package com.ixreno.gsense.newinLux.bean;

/**
 * 可选语言：显示名和语言代码（如 "zh"、"en"）
 */
public class Language {
    private String name;
    private String lug;

    public Language(String name, String lug) {
        this.name = name;
        this.lug = lug;
    }

    public String getName() {
        return name;
    }

    public String getLug() {
        return lug;
    }
}
