package com.bravinia.commons.http.servlets.monitor;

import java.text.MessageFormat;

import javax.persistence.Persistence;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import org.apache.commons.lang.StringUtils;

/**
 * Special PONGPING server.
 * <p />
 * Check the logical path to the data base. Send a native SQL request to the oracle data base and return the oracle system date.
 * 
 */
public class PingPongServlet extends AbstractPingPongServlet {

	/** Serial UID. */
	private static final long serialVersionUID = -7873220652015949231L;

	/** Persistence unit name. */
	private static final String PERSISTENCE_UNIT_NAME = "persistenceUnitName";

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		final String persistenceUnitName = getInitParameter(PERSISTENCE_UNIT_NAME);
		if (StringUtils.isBlank(persistenceUnitName)) {
			logger.error(MessageFormat.format("{0}: No {1} defined!", this.getClass().getSimpleName(), PERSISTENCE_UNIT_NAME));
		} else {
			this.emf = Persistence.createEntityManagerFactory(persistenceUnitName);
		}
	}

	/**
	 * Closes the entity manager factory that init created.
	 */
	@Override
	public void destroy() {
		if (this.emf != null) {
			this.emf.close();
		}
		super.destroy();
	}

}
