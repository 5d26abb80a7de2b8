/*
 * The answer formats of the app's server (see StubServer), as the app's parsers read them.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

final class Envelope {

    private Envelope() {
    }

    /** GSRemoteDataUtil: ResultType "0" carries AppendData, a JSON text. */
    static StubServer.Reply gs(Object appendData) {
        JSONObject reply = new JSONObject(true);
        reply.put("ResultType", "0");
        reply.put("Message", "");
        reply.put("AppendData", JSON.toJSONString(appendData));
        return StubServer.Reply.json(reply);
    }

    /** GSRemoteDataUtil refusals: a ResultType other than "0" and the message that it shows. */
    static StubServer.Reply gsError(String resultType, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("ResultType", resultType);
        reply.put("Message", message);
        reply.put("AppendData", "");
        return StubServer.Reply.json(reply);
    }

    /** GSRemoteDataAuthUtil: ResultType "200" carries AppendData, a JSON text. */
    static StubServer.Reply auth(Object appendData) {
        JSONObject reply = new JSONObject(true);
        reply.put("ResultType", "200");
        reply.put("Message", "");
        reply.put("AppendData", JSON.toJSONString(appendData));
        return StubServer.Reply.json(reply);
    }

    static StubServer.Reply authError(String resultType, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("ResultType", resultType);
        reply.put("Message", message);
        reply.put("AppendData", "");
        return StubServer.Reply.json(reply);
    }

    /** BaseResponse (read with Gson): ResultType 0 carries AppendData as an object. */
    static StubServer.Reply base(Object appendData) {
        JSONObject reply = new JSONObject(true);
        reply.put("ResultType", 0);
        reply.put("Code", 0);
        reply.put("Message", "");
        reply.put("AppendData", appendData);
        return StubServer.Reply.json(reply);
    }

    /** BaseResponse refusals: ResultType 5 is a business error whose Code says which. */
    static StubServer.Reply baseError(int code, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("ResultType", 5);
        reply.put("Code", code);
        reply.put("Message", message);
        return StubServer.Reply.json(reply);
    }
}
