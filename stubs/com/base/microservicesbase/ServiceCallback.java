// Stand-in for the maker's micro-services base SDK (com.base.microservicesbase): the callback of a service call.
package com.base.microservicesbase;

public interface ServiceCallback<T> {
    void onSuccess(T result);

    void onFailure(Exception e);
}
