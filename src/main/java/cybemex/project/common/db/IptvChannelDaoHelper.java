/*
 * Wraps the greenDAO DAO for IPTV channel rows. It offers two reads sorted by ascending Id: all
 * channels, or only the channels of one source, where a source is the pair of URL and name. It
 * also offers a replacement of a source's whole channel set. Every public method checks the DAO
 * field first. After destroy() clears that field, reads return null and replaceSource returns
 * false. The replacement deletes and then inserts inside one session transaction, so both steps
 * are committed together.
 */
package cybemex.project.common.db;

import android.text.TextUtils;

import com.mirezo.action.Destroyable;

import java.util.List;

import cybemex.project.common.db.entity.IptvChannelEntity;
import cybemex.project.common.db.gen.IptvChannelEntityDao;

import org.greenrobot.greendao.query.QueryBuilder;

public class IptvChannelDaoHelper implements Destroyable {

    private static final String TAG = "IptvChannelDaoHelper";

    /**
     * Supplied by the constructor and set to null by destroy(). That null is the "unavailable"
     * state every method checks for.
     */
    private IptvChannelEntityDao mIptvChannelEntityDao;

    public IptvChannelDaoHelper(IptvChannelEntityDao iptvChannelEntityDao) {
        this.mIptvChannelEntityDao = iptvChannelEntityDao;
    }

    @Override
    public void destroy() {
        mIptvChannelEntityDao = null;
    }

    public List<IptvChannelEntity> loadAll() {
        if (mIptvChannelEntityDao == null) return null;
        QueryBuilder<IptvChannelEntity> queryBuilder = mIptvChannelEntityDao.queryBuilder();
        queryBuilder.orderAsc(IptvChannelEntityDao.Properties.Id);
        return queryBuilder.build().list();
    }

    public List<IptvChannelEntity> loadBySource(String sourceUrl, String sourceName) {
        if (mIptvChannelEntityDao == null) return null;
        // A source needs both keys. Null or empty input gives null, not an empty list, so callers
        // must treat null as "no result".
        if (TextUtils.isEmpty(sourceUrl) || TextUtils.isEmpty(sourceName)) return null;
        QueryBuilder<IptvChannelEntity> queryBuilder = mIptvChannelEntityDao.queryBuilder();
        queryBuilder.where(IptvChannelEntityDao.Properties.Source_url.eq(sourceUrl), IptvChannelEntityDao.Properties.Source_name.eq(sourceName));
        queryBuilder.orderAsc(IptvChannelEntityDao.Properties.Id);
        return queryBuilder.build().list();
    }

    public boolean replaceSource(String sourceUrl, String sourceName, List<IptvChannelEntity> list) {
        if (mIptvChannelEntityDao == null) return false;
        if (TextUtils.isEmpty(sourceUrl) || TextUtils.isEmpty(sourceName)) return false;
        // runInTx wraps the delete and the insert in one transaction. If either step throws, the
        // transaction is not marked successful and the exception propagates, so true is returned
        // only after both steps finished.
        mIptvChannelEntityDao.getSession().runInTx(() -> replaceSourceEntities(sourceUrl, sourceName, list));
        return true;
    }

    /**
     * Assumes the DAO is non-null, which replaceSource checks before calling.
     */
    private void replaceSourceEntities(String sourceUrl, String sourceName, List<IptvChannelEntity> list) {
        // delete all old
        QueryBuilder<IptvChannelEntity> queryBuilder = mIptvChannelEntityDao.queryBuilder();
        queryBuilder.where(IptvChannelEntityDao.Properties.Source_url.eq(sourceUrl), IptvChannelEntityDao.Properties.Source_name.eq(sourceName));
        List<IptvChannelEntity> oldEntities = queryBuilder.build().list();
        // The delete is skipped when the source has no stored rows.
        if (oldEntities != null && !oldEntities.isEmpty()) {
            mIptvChannelEntityDao.deleteInTx(oldEntities);
        }
        // insert new
        if (list != null && !list.isEmpty()) {
            mIptvChannelEntityDao.insertInTx(list);
        }
    }
}
