// Stand-in for the commerce network library's request (com.cs.utils.net.request): only named in callbacks.
package com.cs.utils.net.request;

public class THttpRequest {
}
