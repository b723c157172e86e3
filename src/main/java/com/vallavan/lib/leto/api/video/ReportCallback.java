package com.vallavan.lib.leto.api.video;

import java.io.IOException;

final class ReportCallback implements okhttp3.g {
    final DotManager adModule;
    final DotCallback callback;

    ReportCallback(DotManager adModule, DotCallback callback) {
        this.adModule = adModule;
        this.callback = callback;
    }

    @Override
    public void a(okhttp3.f call, okhttp3.ak response) {
        if (this.callback != null) {
            this.callback.onDotSuccess();
        }
    }

    @Override
    public void a(IOException iOException) {
        if (this.callback != null) {
            this.callback.onDotFailure();
        }
    }
}
