/*
 * Central download configuration and task factory. The nested Builder collects settings, and the
 * constructor copies them and supplies defaults for the byte-stream interceptor, the HTTP client
 * and the dispatcher. newTask binds a PostCard to this service in a RealTask. Tasks and
 * interceptors read everything back through the accessor methods, including a Handler on the main
 * looper used for posting callbacks. The interceptor lists are the Builder's own list objects
 * rather than copies, so additions made through the Builder after build() also reach the service.
 */
package com.soldador.download;

import android.os.Handler;
import android.os.Looper;

import com.soldador.download.process.ByteStreamSavedInterceptor;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public class OkDownloadService implements ITask.Factory {
    Dispatcher dispatcher;
    private Handler handler;
    Process netByteStreamInterceptor;
    /**
     * Initialised here only for the private constructor; the public constructor replaces it with
     * the Builder's list.
     */
    List<Process> interceptors = new ArrayList<>();
    List<Process> networkInterceptors;
    private OkHttpClient okHttpClient;
    String defaultRootPath;
    boolean supportFilerename;
    IDownload iDownload;
    private boolean deepClear;

    public OkDownloadService(Builder builder) {
        this.networkInterceptors = builder.networkInterceptors;
        this.interceptors = builder.interceptors;
        this.defaultRootPath = builder.defaultRootPath;
        this.supportFilerename = builder.supportFilerename;
        this.iDownload = builder.iDownload;
        this.dispatcher = builder.dispatcher;
        this.deepClear = builder.deepClear;
        this.netByteStreamInterceptor = builder.netByteStreamInterceptor;
        this.okHttpClient = builder.okHttpClient;

        // A null from the Builder selects ByteStreamSavedInterceptor, which writes the response
        // body to the task's file.
        if (builder.netByteStreamInterceptor == null) {
            this.netByteStreamInterceptor = new ByteStreamSavedInterceptor();
        }

        if (okHttpClient == null) {
            // Fallback order is the Builder's client, then the client shared through OkGo, then a
            // new OkHttpClient with default settings.
            this.okHttpClient = OkGo.getInstance().getOkHttpClient();
            if (okHttpClient == null) {
                OkHttpClient.Builder bulide = new OkHttpClient.Builder();
                this.okHttpClient=bulide.build();
            }
        }


        // The default dispatcher receives this service while it is still being constructed, and
        // handler() still returns null at that point because the Handler is created last.
        if (this.dispatcher == null) {
            this.dispatcher = new PreLoadDispatcher(this);
        }

        // Bound to the main looper, so work posted through handler() runs on the main thread
        // whichever thread posts it.
        handler = new Handler(Looper.getMainLooper());
    }

    public boolean deepClear(){
        return this.deepClear;
    }

    public Dispatcher dispatcher(){
        return this.dispatcher;
    }

    public IDownload downloadCallbck(){
        return this.iDownload;
    }

    public boolean isSupportFilerename(){
        return this.supportFilerename;
    }

    public Process netByteStreamInterceptor() {
        return netByteStreamInterceptor;
    }

    public List<Process> interceptors() {
        return interceptors;
    }

    public List<Process> networkInterceptors() {
        return networkInterceptors;
    }

    public OkHttpClient okHttpClient() {
        return okHttpClient;
    }

    public Handler handler() {
        return handler;
    }

    public String rootPath() {
        return defaultRootPath;
    }

    /**
     * Affects only tasks created afterwards, since newTask copies the path into each PostCard when
     * the task is made.
     */
    public void resetRootPath(String path){
        this.defaultRootPath=path;
    }

    @Override
    public ITask newTask(PostCard postCard) {
        // Overwrites any root path already on the card; if the Builder set no root path and none
        // was reset, this is null.
        postCard.setRootPath(rootPath());
        return new RealTask(this, postCard);
    }





    private OkDownloadService() {

    }


    /**
     * Every setter returns the Builder for chaining; fields left unset stay null or false, and the
     * service constructor fills in defaults where it has a fallback.
     */
    public static final class Builder {


        private final List<Process> interceptors = new ArrayList<>();

        private final List<Process> networkInterceptors = new ArrayList<>();

        private OkHttpClient okHttpClient;

        private Dispatcher dispatcher;
        private Process netByteStreamInterceptor;

        private IDownload iDownload;

        private boolean supportFilerename;

        private String defaultRootPath;

        private boolean deepClear;


        public Builder() {
        }

        /**
         * Replace the default OkHttpClient.
         */
        public Builder setOkHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        /**
         * Replace the default dispatcher.
         */
        public Builder setDispatcher(Dispatcher dispatcher) {
            this.dispatcher = dispatcher;
            return this;
        }

        /**
         * Set the download state change callback interface.
         */
        public Builder setDownloadCallback(IDownload iDownload) {
            this.iDownload = iDownload;
            return this;
        }

        public Builder setSupportFilerename(boolean supportfilerename) {
            this.supportFilerename = supportfilerename;
            return this;
        }

        public Builder setDefaultRootPath(String defaultRootPath) {
            this.defaultRootPath = defaultRootPath;
            return this;
        }


        /**
         * Returns a mutable list of interceptors.
         */
        public List<Process> interceptors() {
            return interceptors;
        }

        /**
         * Add an interceptor.
         */
        public Builder addInterceptor(Process interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder deepClear(boolean deepClear){
            this.deepClear=deepClear;
            return this;
        }

        /**
         * Returns a mutable list of network interceptors.
         */
        public List<Process> networkInterceptors() {
            return networkInterceptors;
        }

        /**
         * Add a network interceptor.
         */
        public Builder addNetworkInterceptor(Process interceptor) {
            networkInterceptors.add(interceptor);
            return this;
        }

        /**
         * Passing null, or never calling this, keeps the default ByteStreamSavedInterceptor.
         */
        public Builder netByteStreamInterceptor(Process process) {
            this.netByteStreamInterceptor = process;
            return this;
        }


        /**
         * Each call builds a new service that shares this Builder's two interceptor lists.
         */
        public OkDownloadService build() {
            return new OkDownloadService(this);
        }
    }
}
