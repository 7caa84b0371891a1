/*
 * Builds one PersonDao from the master's shared config map and registers it under Person, so the
 * session's generic entity calls for Person go to that DAO.
 */
package com.obbemex.oa.greendao.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.obbemex.oa.bean.Person;

/**
 * The session over the app's one entity, bean.Person.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig personDaoConfig;
    private final PersonDao personDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // The config is cloned before initIdentityScope, so the master's shared config is left
        // untouched and each session gets its own scope of the requested type.
        personDaoConfig = daoConfigMap.get(PersonDao.class).clone();
        personDaoConfig.initIdentityScope(type);
        personDao = new PersonDao(personDaoConfig, this);
        registerDao(Person.class, personDao);
    }

    public PersonDao getPersonDao() {
        return personDao;
    }
}
