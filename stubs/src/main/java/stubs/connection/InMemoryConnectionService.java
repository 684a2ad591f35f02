/*
 * Stand-in: the remote sign-in server behind the ConnectionService SOAP contract is not rebuilt.
 * This plain replacement keeps its sessions in memory: any non-blank credentials open one, and a
 * blank argument or an unknown token fails with ConnectionServiceException, whose details carry
 * the failed operation and the "api" bundle's text. It lets the SOAP contract run.
 */
package stubs.connection;

import com.bravinia.commons.api.APIUtils;
import com.bravinia.commons.api.connection.ConnectionService;
import com.bravinia.commons.api.exception.connection.ConnectionErrorMessage;
import com.bravinia.commons.api.exception.connection.ConnectionExceptionDetails;
import com.bravinia.commons.api.exception.connection.ConnectionExceptionType;
import com.bravinia.commons.api.exception.connection.ConnectionServiceException;
import com.bravinia.commons.api.partner.APIPartnerConnectionResult;
import com.bravinia.commons.api.response.SessionDetails;
import com.bravinia.commons.api.utils.SimpleEncoder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.jws.WebService;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Session ids and error ids are drawn from one shared counter, so neither sequence has gaps of its
 * own; each token is the SimpleEncoder encoding of "login:id" and stays valid in the map until
 * closeConnection removes it, while checkToken ignores its method and apiType arguments and
 * logAction logs the sessionId it is given rather than the token's.
 */
@WebService(endpointInterface = "com.bravinia.commons.api.connection.ConnectionService",
		targetNamespace = "http://api.service.apiconnection.bravinia.com/", serviceName = "ConnectionService")
public class InMemoryConnectionService implements ConnectionService {

	private static final Logger log = Logger.getLogger(InMemoryConnectionService.class);

	private final Map<String, Long> sessions = new ConcurrentHashMap<String, Long>();

	private final AtomicLong ids = new AtomicLong();

	@Override
	public String openConnection(String apiName, String login, String pwd, String key) throws ConnectionServiceException {
		return open(ConnectionExceptionType.OPEN_CONNECTION_FAILED, apiName, login, pwd, key, ConnectionErrorMessage.FILL_MANAGERKEY_PARAMETER);
	}

	@Override
	public APIPartnerConnectionResult openPartnerConnection(String apiName, String login, String pwd, String partnerKey) throws ConnectionServiceException {
		return openPartner(apiName, login, pwd, partnerKey);
	}

	@Override
	public long checkToken(String token, String method, int apiType) throws ConnectionServiceException {
		return session(token, ConnectionExceptionType.CHECK_SESSION_FAILED);
	}

	@Override
	public SessionDetails getSessionInformation(String token) throws ConnectionServiceException {
		session(token, ConnectionExceptionType.RETRIEVE_SESSION_FAILED);
		SessionDetails details = new SessionDetails();
		details.setActive(true);
		details.setToken(token);
		return details;
	}

	@Override
	public void logError(String token, long errorId, String method, String status, String message) throws ConnectionServiceException {
		APIUtils.logError(log, session(token, ConnectionExceptionType.LOG_ERROR_FAILED), method, status, message, null);
	}

	@Override
	public void logAction(String token, String method, long sessionId) throws ConnectionServiceException {
		session(token, ConnectionExceptionType.LOG_ACTION_FAILED);
		log.info("ACTION [session # " + sessionId + "] *** " + method);
	}

	@Override
	public void closeConnection(String token) throws ConnectionServiceException {
		session(token, ConnectionExceptionType.CLOSE_SESSION_FAILED);
		sessions.remove(token);
	}

	@Override
	public long getErrorId() {
		return ids.incrementAndGet();
	}

	@Override
	public APIPartnerConnectionResult openPartnerPrivileged(String apiName, String login, String key1, String key2) throws ConnectionServiceException {
		return openPartner(apiName, login, key1, key2);
	}

	@Override
	public APIPartnerConnectionResult internalOpenPartnerConnectionPriviliged(String apiName, String login, String key1, String key2)
			throws ConnectionServiceException {
		return openPartner(apiName, login, key1, key2);
	}

	private APIPartnerConnectionResult openPartner(String apiName, String login, String secret, String partnerKey) throws ConnectionServiceException {
		APIPartnerConnectionResult result = new APIPartnerConnectionResult();
		result.setToken(open(ConnectionExceptionType.OPEN_PARTNER_CONNECTION_FAILED, apiName, login, secret, partnerKey,
				ConnectionErrorMessage.FILL_PARTNERKEY_PARAMETER));
		return result;
	}

	/**
	 * @return the token of a new session, once every argument is there
	 */
	private String open(ConnectionExceptionType type, String apiName, String login, String secret, String key, ConnectionErrorMessage keyMessage)
			throws ConnectionServiceException {
		require(apiName, type, ConnectionErrorMessage.FILL_APINAME_PARAMETER);
		require(login, type, ConnectionErrorMessage.FILL_LOGIN_PARAMETER);
		require(secret, type, ConnectionErrorMessage.FILL_PASSWORD_PARAMETER);
		require(key, type, keyMessage);
		long id = ids.incrementAndGet();
		String token = new SimpleEncoder().encode(login + ":" + id);
		sessions.put(token, id);
		return token;
	}

	/**
	 * @return the id of the token's session
	 */
	private long session(String token, ConnectionExceptionType type) throws ConnectionServiceException {
		require(token, type, ConnectionErrorMessage.FILL_TOKEN_PARAMETER);
		Long id = sessions.get(token);
		if (id == null) {
			throw fail(type, ConnectionErrorMessage.INVALID_TOKEN);
		}
		return id;
	}

	private static void require(String value, ConnectionExceptionType type, ConnectionErrorMessage message) throws ConnectionServiceException {
		if (StringUtils.isBlank(value)) {
			throw fail(type, message);
		}
	}

	private static ConnectionServiceException fail(ConnectionExceptionType type, ConnectionErrorMessage message) {
		ConnectionExceptionDetails details = new ConnectionExceptionDetails();
		details.setStatus(type.name());
		details.setDescription(APIUtils.buidI18N().getString(message.getI18nKey()));
		return new ConnectionServiceException(details.getDescription(), details);
	}
}
