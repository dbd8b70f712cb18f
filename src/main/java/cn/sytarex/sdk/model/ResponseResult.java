package cn.sytarex.sdk.model;

import java.io.Serializable;

/**
 * Base of the SDK's server responses; Serializable so that their details can travel in intents.
 */
public class ResponseResult implements Serializable {
}
