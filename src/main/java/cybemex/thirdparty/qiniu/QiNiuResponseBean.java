/*
 * Holds the url, hash, key and fsize values of a Qiniu upload response; toString lays out the
 * fields in a builder and hands fsize and the closing brace to a helper.
 */
package cybemex.thirdparty.qiniu;

import com.mirezo.action.Keepable;

import unnamed.TextBuildUtils;

public class QiNiuResponseBean implements Keepable {

    public String url;
    public String hash;
    public String key;
    public long fsize;

    @Override
    public String toString() {
        return TextBuildUtils.appendLongChar(new StringBuilder("QiNiuResponseBean{url='").append(this.url).append('\'').append(", hash='").append(this.hash).append('\'').append(", key='").append(this.key).append('\'').append(", fsize="), this.fsize, '}');
    }
}
