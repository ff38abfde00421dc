package app.booster.core;

public enum NetworkErrorType {
    /** Unknown host. DNS error. */
    UnknownHost,
    /** Error when opening a socket. */
    Socket,
    /** The operation timed out. */
    SocketTimeout,
    /** ConnectTimeOut. */
    ConnectTimeout,
    /** Mostly network error. */
    IO,
    /** Response status error. */
    HttpResponse,
    /** Response content error. */
    JSON,
    /** The operation Interrupted. */
    Interrupted
}
