/*
 * Callback that ServiceBackUtils.start invokes through onServiceCreate.
 */
package com.ixreno.gsense.newinLux.service;

public interface ServiceStartCaback {
    void onServiceCreate();
}
