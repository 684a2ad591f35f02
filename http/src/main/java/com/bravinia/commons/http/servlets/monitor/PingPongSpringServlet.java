package com.bravinia.commons.http.servlets.monitor;

import javax.persistence.EntityManagerFactory;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Special PONGPING spring server.
 * <p />
 * Check the logical path to the data base. Send a native SQL request to the oracle data base and return the oracle system date.
 * 
 */
public class PingPongSpringServlet extends AbstractPingPongServlet {

	/** Serial UID. */
	private static final long serialVersionUID = 6679781932872789107L;

	/** Default Entity Manager Factory Bean Name. */
	private static final String DEFAULT_ENTITY_MANAGER_FACTORY_BEAN_NAME = "entityManagerFactory";

	/** Entity manager factory bean name. */
	public static final String ENTITY_MANAGER_FACTORY_BEAN_NAME = "entityManagerFactoryBeanName";

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		getServletContext().log("PingPongSpringServlet init");
		String entityManagerFactoryBeanName = getInitParameter(ENTITY_MANAGER_FACTORY_BEAN_NAME);
		if (StringUtils.isBlank(entityManagerFactoryBeanName)) {
			entityManagerFactoryBeanName = DEFAULT_ENTITY_MANAGER_FACTORY_BEAN_NAME;
		}
		final WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext());
		this.emf = wac.getBean(entityManagerFactoryBeanName, EntityManagerFactory.class);
	}

}
