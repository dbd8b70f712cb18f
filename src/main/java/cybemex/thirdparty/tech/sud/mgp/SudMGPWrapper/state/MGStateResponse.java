package cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.state;

/**
 * The answer the app gives the game for a state it reported, as JSON: ret_code 0 is success.
 */
public class MGStateResponse {
    public int ret_code;
    public String ret_msg;
}
