/*
 * Calls SampleResource through RestfulTestServer and checks what AbstractRestFulResource and
 * PaginationHelper put on each answer: status codes, entity, Location, the Access-Control headers
 * taken from the server's properties, and the pagination links. A new Jersey client and
 * WebResource for items are built before each test.
 */
package com.bravinia.commons.api.restful.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravinia.commons.api.restful.RestfulTestServer;
import com.bravinia.commons.api.restful.utils.ApacheClientHelper;
import com.bravinia.commons.api.restful.utils.ClientHelper;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import org.junit.Before;
import org.junit.Test;

/**
 * AbstractRestFulResource's answers and PaginationHelper's links, through Jersey.
 */
public class SampleResourceTest {

	private WebResource items;

	@Before
	public void client() throws Exception {
		items = ClientHelper.createClient(5000, false).resource(RestfulTestServer.http()).path("items");
	}

	/**
	 * The expected values are the ones RestfulTestServer stores in the context's properties
	 * attribute.
	 */
	private static void assertAccessControl(ClientResponse response) {
		assertEquals("https://app.example", response.getHeaders().getFirst("Access-Control-Allow-Origin"));
		assertEquals("GET, POST, PUT, DELETE", response.getHeaders().getFirst("Access-Control-Allow-Methods"));
	}

	@Test
	public void eachMethodAnswersWithTheAccessControlHeaders() throws Exception {
		// HttpURLConnection drops this header, HttpClient 3 sends it
		ClientResponse options = ApacheClientHelper.createClient(5000, false).resource(RestfulTestServer.http()).path("items")
				.header("Access-Control-Request-Headers", "X-Token").options(ClientResponse.class);
		assertEquals(200, options.getStatus());
		assertAccessControl(options);
		assertEquals("X-Token", options.getHeaders().getFirst("Access-Control-Allow-Headers"));

		ClientResponse put = items.path("7").put(ClientResponse.class, "renamed");
		assertEquals(200, put.getStatus());
		assertEquals("renamed", put.getEntity(String.class));
		assertAccessControl(put);

		ClientResponse post = items.post(ClientResponse.class, "new");
		assertEquals(201, post.getStatus());
		// The Location is the request URI followed by the id 42 that post passed to
		// buildPostResponse.
		assertEquals(RestfulTestServer.http() + "/items/42", post.getLocation().toString());
		assertEquals("new", post.getEntity(String.class));

		ClientResponse delete = items.path("7").delete(ClientResponse.class);
		// A 204 carries no entity, yet the Access-Control headers are still set.
		assertEquals(204, delete.getStatus());
		assertAccessControl(delete);
	}

	@Test
	public void theListCarriesPaginationLinksAndItsLogLine() throws Exception {
		ClientResponse response = items.queryParam("page", "2").header("X-Token", "t0k3n").get(ClientResponse.class);

		// From page=2, next is 3, and previous and first are both 1.
		assertEquals(RestfulTestServer.http() + "/items?page=3", response.getHeaders().getFirst("Pagination-Next"));
		assertEquals(RestfulTestServer.http() + "/items?page=1", response.getHeaders().getFirst("Pagination-Prev"));
		assertEquals(RestfulTestServer.http() + "/items?page=1", response.getHeaders().getFirst("Pagination-First"));
		assertEquals("10", response.getHeaders().getFirst("Pagination-TotalCount"));
		assertAccessControl(response);
		String log = response.getEntity(String.class);
		// The body is formatLog's line: method and path, a tab, the query map, then the header
		// map, which holds X-Token among the client's own headers.
		assertTrue(log, log.startsWith("GET items\t[QUERYPARAMS: {page=[2]}]\t[HEADER: {"));
		assertTrue(log, log.contains("X-Token=[t0k3n]"));

		ClientResponse first = items.queryParam("page", "1").get(ClientResponse.class);
		// On page 1 the previous link does not go below 1.
		assertEquals(RestfulTestServer.http() + "/items?page=1", first.getHeaders().getFirst("Pagination-Prev"));

		ClientResponse noPage = items.get(ClientResponse.class);
		// Without a page parameter the list counts as page 1, so next is 2 and previous is 1.
		assertEquals(RestfulTestServer.http() + "/items?page=2", noPage.getHeaders().getFirst("Pagination-Next"));
		assertEquals(RestfulTestServer.http() + "/items?page=1", noPage.getHeaders().getFirst("Pagination-Prev"));
	}
}
