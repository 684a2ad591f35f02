package com.bravinia.commons.http.servlets.monitor;

import java.io.PrintWriter;
import java.text.MessageFormat;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceException;
import javax.persistence.Query;

/**
 * Special PONGPING server.
 * <p />
 * Check the logical path to the data base. Send a native SQL request to the oracle data base and return the oracle system date.
 * 
 */
public abstract class AbstractPingPongServlet extends PongPingServlet {

	/** Serial UID. */
	private static final long serialVersionUID = -6636780182042332327L;

	/** Entity manager factory. */
	protected EntityManagerFactory emf;

	/** Servlet info return by PONGPING handler. */
	protected static final String PING_PONG_INFO = "PINGPONG";

	/** Ping pong query that return the oracle system date. */
	protected static final String PING_PONG_QUERY = "select to_char(sysdate,'YYYY/MM/DD HH24:Mi:SS') from dual";

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getServletInfo() {
		return PING_PONG_INFO;
	}

	/**
	 * Create entity manager.
	 * 
	 * @param emf : {@link EntityManagerFactory}
	 * @return {@link EntityManager}
	 */
	protected EntityManager createEntityManager(final EntityManagerFactory emf) {
		if (emf == null) {
			throw new PersistenceException("No entity manager factory");
		}
		return emf.createEntityManager();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void buildMessage(final PrintWriter writer) {
		String mess = "";
		String retour = PONG_PING_OK;
		EntityManager em = null;
		try {
			em = createEntityManager(this.emf);
			Query query = em.createNativeQuery(PING_PONG_QUERY);
			mess = (String) query.getSingleResult();
		} catch (NoResultException e) {
			mess = MessageFormat.format("SYSTATE not found", new Object[0]);
			retour = PONG_PING_ERROR;
			this.logger.error(mess, e);
		} catch (PersistenceException e) {
			retour = PONG_PING_ERROR;
			mess = "SQL ERROR : " + e.getMessage();
			this.logger.error(mess, e);
		} finally {
			if (em != null) {
				em.close();
			}
		}
		String message = MessageFormat.format("{0} {1}", retour, mess);
		writer.append(message);
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(MessageFormat.format("Message of {0}: {1}.", this.getClass().getSimpleName(), message));
		}

	}

}
