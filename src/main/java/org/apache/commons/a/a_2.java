/*
 * Declares operations named a to e. Methods a, b and c each take an object, optionally with a
 * Throwable, and also have a no-argument boolean form. Method d has the object form and a boolean
 * form. Method e only takes an object.
 */
package org.apache.commons.a;

/**
 * 定义日志接口
 *
 */
public interface a_2 {

    public void a(Object o);

    public void a(Object o, Throwable throwable);

    public boolean a();

    public void b(Object o);

    public void b(Object o, Throwable throwable);

    public boolean b();

    public void c(Object o);

    public void c(Object o, Throwable throwable);

    public boolean c();

    public void d(Object o);

    public boolean d();

    public void e(Object o);

}
