// The C++ side of com.klg.blplanet.jni.DemoModule: DemoModule.create and the native methods of its
// CppProxy. The native object keeps the bridge to JavaScript and the module's TCP sockets by id.
#include <jni.h>

#include <arpa/inet.h>
#include <netinet/in.h>
#include <poll.h>
#include <sys/socket.h>
#include <unistd.h>

#include <algorithm>
#include <cstring>
#include <initializer_list>
#include <map>
#include <string>

namespace {

const char *const EVENT_NAME = "DEMO_MODULE_EVENT";

struct Socket {
    int fd;
    int key;  // each byte sent or read is XORed with its low byte
};

struct Module {
    jobject bridge;
    std::map<int, Socket> sockets;
};

Module *self(jlong ref) { return reinterpret_cast<Module *>(ref); }

jobject box(JNIEnv *env, const char *cls, const char *sig, jvalue value) {
    jclass c = env->FindClass(cls);
    return env->CallStaticObjectMethodA(c, env->GetStaticMethodID(c, "valueOf", sig), &value);
}

jobject boxInt(JNIEnv *env, jint v) { jvalue j; j.i = v; return box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", j); }
jobject boxDouble(JNIEnv *env, jdouble v) { jvalue j; j.d = v; return box(env, "java/lang/Double", "(D)Ljava/lang/Double;", j); }
jobject boxBool(JNIEnv *env, bool v) { jvalue j; j.z = v; return box(env, "java/lang/Boolean", "(Z)Ljava/lang/Boolean;", j); }

void call(JNIEnv *env, jobject target, const char *name, const char *sig, jobject arg) {
    env->CallVoidMethod(target, env->GetMethodID(env->GetObjectClass(target), name, sig), arg);
}

void resolve(JNIEnv *env, jobject promise, jobject value) {
    call(env, promise, "resolve", "(Ljava/lang/Object;)V", value);
}

void invoke(JNIEnv *env, jobject callback, std::initializer_list<jobject> args) {
    jobjectArray array = env->NewObjectArray(args.size(), env->FindClass("java/lang/Object"), nullptr);
    int i = 0;
    for (jobject arg : args) env->SetObjectArrayElement(array, i++, arg);
    call(env, callback, "invoke", "([Ljava/lang/Object;)V", array);
}

void emit(JNIEnv *env, Module *m, jobject data) {
    jobject bridge = m->bridge;
    env->CallVoidMethod(bridge, env->GetMethodID(env->GetObjectClass(bridge), "emitEvent", "(Ljava/lang/String;Ljava/lang/Object;)V"),
                        env->NewStringUTF(EVENT_NAME), data);
}

void closeSocket(Module *m, int id) {
    auto it = m->sockets.find(id);
    if (it == m->sockets.end()) return;
    close(it->second.fd);
    m->sockets.erase(it);
}

void applyKey(std::string &bytes, int key) {
    for (char &c : bytes) c ^= static_cast<char>(key & 0xff);
}

}  // namespace

#define PROXY(name) extern "C" JNIEXPORT void JNICALL Java_com_klg_blplanet_jni_DemoModule_00024CppProxy_native_1##name

extern "C" JNIEXPORT jobject JNICALL Java_com_klg_blplanet_jni_DemoModule_create(JNIEnv *env, jclass, jobject bridge) {
    Module *m = new Module{env->NewGlobalRef(bridge), {}};
    jclass proxy = env->FindClass("com/klg/blplanet/jni/DemoModule$CppProxy");
    return env->NewObject(proxy, env->GetMethodID(proxy, "<init>", "(J)V"), reinterpret_cast<jlong>(m));
}

extern "C" JNIEXPORT void JNICALL Java_com_klg_blplanet_jni_DemoModule_00024CppProxy_nativeDestroy(JNIEnv *env, jobject, jlong ref) {
    Module *m = self(ref);
    for (auto &s : m->sockets) close(s.second.fd);
    env->DeleteGlobalRef(m->bridge);
    delete m;
}

PROXY(testPromise)(JNIEnv *env, jobject, jlong, jobject promise) { resolve(env, promise, env->NewStringUTF("testPromise")); }

PROXY(testCallback)(JNIEnv *env, jobject, jlong, jobject callback) { invoke(env, callback, {env->NewStringUTF("testCallback")}); }

PROXY(testMap)(JNIEnv *env, jobject, jlong, jobject map, jobject promise) { resolve(env, promise, map); }

PROXY(testArray)(JNIEnv *env, jobject, jlong, jobject array, jobject callback) { invoke(env, callback, {array}); }

PROXY(testBool)(JNIEnv *env, jobject, jlong, jboolean input, jobject promise) { resolve(env, promise, boxBool(env, input)); }

PROXY(testPrimitives)(JNIEnv *env, jobject, jlong, jint anInt, jdouble aDouble, jobject callback) {
    invoke(env, callback, {boxInt(env, anInt), boxDouble(env, aDouble)});
}

PROXY(testString)(JNIEnv *env, jobject, jlong, jstring input, jobject promise) { resolve(env, promise, input); }

PROXY(testEventWithArray)(JNIEnv *env, jobject, jlong ref, jobject array) { emit(env, self(ref), array); }

PROXY(testEventWithMap)(JNIEnv *env, jobject, jlong ref, jobject map) { emit(env, self(ref), map); }

PROXY(connectServer)(JNIEnv *env, jobject, jlong ref, jint id, jstring ip, jint port, jobject callback) {
    Module *m = self(ref);
    closeSocket(m, id);
    sockaddr_in addr{};
    addr.sin_family = AF_INET;
    addr.sin_port = htons(static_cast<uint16_t>(port));
    const char *host = env->GetStringUTFChars(ip, nullptr);
    bool connected = inet_pton(AF_INET, host, &addr.sin_addr) == 1;
    env->ReleaseStringUTFChars(ip, host);
    int fd = connected ? socket(AF_INET, SOCK_STREAM, 0) : -1;
    connected = fd >= 0 && connect(fd, reinterpret_cast<sockaddr *>(&addr), sizeof addr) == 0;
    if (connected) {
        m->sockets[id] = Socket{fd, 0};
    } else if (fd >= 0) {
        close(fd);
    }
    invoke(env, callback, {boxInt(env, id), boxBool(env, connected)});
}

PROXY(setKey)(JNIEnv *, jobject, jlong ref, jint socketKind, jint key) {
    auto it = self(ref)->sockets.find(socketKind);
    if (it != self(ref)->sockets.end()) it->second.key = key;
}

PROXY(sendData)(JNIEnv *env, jobject, jlong ref, jint sockHandle, jstring data, jint size) {
    auto it = self(ref)->sockets.find(sockHandle);
    if (it == self(ref)->sockets.end()) return;
    const char *chars = env->GetStringUTFChars(data, nullptr);
    std::string bytes(chars, std::min<size_t>(std::max(size, 0), std::strlen(chars)));
    env->ReleaseStringUTFChars(data, chars);
    applyKey(bytes, it->second.key);
    send(it->second.fd, bytes.data(), bytes.size(), MSG_NOSIGNAL);
}

PROXY(ReadSocketNodeData)(JNIEnv *env, jobject, jlong ref, jint sockHandle) {
    Module *m = self(ref);
    auto it = m->sockets.find(sockHandle);
    if (it == m->sockets.end()) return;
    pollfd p{it->second.fd, POLLIN, 0};
    char buf[4096];
    ssize_t n = poll(&p, 1, 1000) > 0 ? recv(it->second.fd, buf, sizeof buf, 0) : 0;
    if (n <= 0) return;
    std::string bytes(buf, n);
    applyKey(bytes, it->second.key);
    jbyteArray raw = env->NewByteArray(n);
    env->SetByteArrayRegion(raw, 0, n, reinterpret_cast<const jbyte *>(bytes.data()));
    jclass string = env->FindClass("java/lang/String");
    jobject text = env->NewObject(string, env->GetMethodID(string, "<init>", "([BLjava/lang/String;)V"), raw, env->NewStringUTF("UTF-8"));
    jclass mapClass = env->FindClass("com/rushingvise/reactcpp/JavascriptMap");
    jobject map = env->NewObject(mapClass, env->GetMethodID(mapClass, "<init>", "()V"));
    env->CallVoidMethod(map, env->GetMethodID(mapClass, "putInt", "(Ljava/lang/String;I)V"), env->NewStringUTF("id"), sockHandle);
    env->CallVoidMethod(map, env->GetMethodID(mapClass, "putString", "(Ljava/lang/String;Ljava/lang/String;)V"), env->NewStringUTF("data"), text);
    emit(env, m, map);
}

PROXY(closeSocket)(JNIEnv *, jobject, jlong ref, jint socketKind) { closeSocket(self(ref), socketKind); }
