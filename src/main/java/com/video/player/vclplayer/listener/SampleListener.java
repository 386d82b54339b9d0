/*
 * Implements the GSYVideoPlayer VideoAllCallBack interface with every callback left empty. Each
 * method takes a URL and varargs and returns at once without reading either. A subclass can
 * override only the callbacks it cares about and inherit no-ops for the rest. The class is not
 * abstract, so an instance can also be passed as is wherever a listener is required but no
 * reaction is wanted.
 */
package com.video.player.vclplayer.listener;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class SampleListener implements VideoAllCallBack {
    /**
     * Overriding any one of these methods leaves the others silent, so a subclass never has to
     * stub the full interface itself.
     */
    @Override
    public void v(String url, Object... objects) {
    }

    @Override
    public void u(String url, Object... objects) {
    }

    @Override
    public void t(String url, Object... objects) {
    }

    @Override
    public void s(String url, Object... objects) {
    }

    @Override
    public void r(String url, Object... objects) {
    }

    @Override
    public void q(String url, Object... objects) {
    }

    @Override
    public void p(String url, Object... objects) {
    }

    @Override
    public void o(String url, Object... objects) {
    }

    @Override
    public void n(String url, Object... objects) {
    }

    @Override
    public void m(String url, Object... objects) {
    }

    @Override
    public void l(String url, Object... objects) {
    }

    @Override
    public void k(String url, Object... objects) {
    }

    @Override
    public void j(String url, Object... objects) {
    }

    @Override
    public void i(String url, Object... objects) {
    }

    @Override
    public void h(String url, Object... objects) {
    }

    @Override
    public void g(String url, Object... objects) {
    }

    @Override
    public void f(String url, Object... objects) {
    }

    @Override
    public void e(String url, Object... objects) {
    }

    @Override
    public void d(String url, Object... objects) {
    }

    @Override
    public void c(String url, Object... objects) {
    }

    @Override
    public void b(String url, Object... objects) {
    }

    @Override
    public void a(String url, Object... objects) {
    }
}
