// Stand-in for the maker's micro-services base SDK (com.base.microservicesbase): a checked service error.
package com.base.microservicesbase.exceptions;

public class ServiceStateException extends Exception {
    public ServiceStateException(String message) {
        super(message);
    }
}
