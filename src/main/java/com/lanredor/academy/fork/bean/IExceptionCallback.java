/*
 * Hook that the bean parsers call when JSON text cannot be parsed.
 */
package com.lanredor.academy.fork.bean;

public interface IExceptionCallback {
    
    void doException();

}
