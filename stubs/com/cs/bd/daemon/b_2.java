// Stand-in for the daemon SDK's config (com.cs.bd.daemon): the service and receiver of each of the two processes.
package com.cs.bd.daemon;

public class b_2 {
    final a_2 main;
    final a_2 worker;
    int interval;

    public b_2(a_2 main, a_2 worker) {
        this.main = main;
        this.worker = worker;
    }

    /** Seconds between the daemon's checks. */
    public void a(int interval) {
        this.interval = interval;
    }

    /** One process: its name, its service class and its receiver class. */
    public static class a_2 {
        final String process;
        final String service;
        final String receiver;

        public a_2(String process, String service, String receiver) {
            this.process = process;
            this.service = service;
            this.receiver = receiver;
        }
    }
}
