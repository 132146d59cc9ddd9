/*
 * Builds the greenDAO session for two entities. It clones each DAO's config from the shared map,
 * gives each clone an identity scope of the requested type, creates the two DAOs on those clones
 * and registers them by entity class, so generic session calls reach the right DAO. clear empties
 * both identity caches without touching stored rows.
 */
package nei.neiquan.hippo.sql;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig recSearchDaoConfig;
    private final DaoConfig shoppingCartDaoConfig;

    private final RecSearchDao recSearchDao;
    private final ShoppingCartDao shoppingCartDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope off the shared config in the map; a map
        // without this DAO's entry makes get return null and the clone call throw.
        recSearchDaoConfig = daoConfigMap.get(RecSearchDao.class).clone();
        recSearchDaoConfig.initIdentityScope(type);

        shoppingCartDaoConfig = daoConfigMap.get(ShoppingCartDao.class).clone();
        shoppingCartDaoConfig.initIdentityScope(type);

        recSearchDao = new RecSearchDao(recSearchDaoConfig, this);
        shoppingCartDao = new ShoppingCartDao(shoppingCartDaoConfig, this);

        // Registration keys each DAO by its entity class, which is how the base session finds the
        // DAO for a given entity object.
        registerDao(RecSearch.class, recSearchDao);
        registerDao(ShoppingCart.class, shoppingCartDao);
    }
    
    /**
     * Only cached entity instances are dropped, so later queries reload from the database; no
     * table data is deleted.
     */
    public void clear() {
        recSearchDaoConfig.clearIdentityScope();
        shoppingCartDaoConfig.clearIdentityScope();
    }

    public RecSearchDao getRecSearchDao() {
        return recSearchDao;
    }

    public ShoppingCartDao getShoppingCartDao() {
        return shoppingCartDao;
    }

}
