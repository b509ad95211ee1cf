/*
 * Lazily creates one MainThreadBus on the first getService call, through a nested holder class
 * that the JVM initializes once and thread-safely.
 */
package com.bellevia.talentexchange.common.utils;

public class ServiceHolder {

    private static class ServiceInstance {
        private static final MainThreadBus service = new MainThreadBus();
    }

    public static MainThreadBus getService() {
        return ServiceInstance.service;
    }
}
