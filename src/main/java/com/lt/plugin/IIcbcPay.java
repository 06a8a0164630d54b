package com.lt.plugin;

/** Marks the ICBC pay plug-in. */
public interface IIcbcPay {
}
