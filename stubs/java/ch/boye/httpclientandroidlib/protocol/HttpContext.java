// Stand-in for the httpclientandroidlib HTTP client: the execution context handed to interceptors (carries nothing here).
package ch.boye.httpclientandroidlib.protocol;

public interface HttpContext
{
}
