package com.almevia.adapter;

public final class R {
    private R() {
    }
}
