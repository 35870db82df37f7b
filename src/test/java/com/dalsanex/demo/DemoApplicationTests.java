/*
 * End-to-end tests that start the whole application on a random port and drive it through MockMvc,
 * TestRestTemplate and direct SQL on schema app. Helpers build JSON bodies with a CSRF token, add
 * Basic credentials with the shared password and pull $.data.id from answers, so each test signs
 * up its own users and orders. Names get a nanoTime suffix, so tests and repeated runs don't
 * collide on the unique username. Console output is captured where a test checks what was logged.
 */
package com.dalsanex.demo;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasKey;
import static org.hamcrest.Matchers.not;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.dalsanex.demo.security.UserPrincipal;
import com.dalsanex.demo.utils.Sha3;
import com.dalsanex.demo.utils.log.AppLogger;
import com.jayway.jsonpath.JsonPath;

import java.net.ServerSocket;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.context.WebServerApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The jobs, called as a user calls them, against the PostgreSQL database of application.properties.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
class DemoApplicationTests {
	/**
	 * Every user signed up here gets this password, so as() needs only the username.
	 */
	private static final String PASSWORD = "s3cret";

	@Autowired
	MockMvc mvc;
	@Autowired
	JdbcTemplate jdbc;
	@Autowired
	TestRestTemplate rest;
	@Autowired
	UserDetailsService userDetailsService;

	/**
	 * Appends System.nanoTime(), e.g. ann followed by a long number, so each call gives a fresh
	 * name for the unique username column of a database that all tests share.
	 */
	private static String unique(String name) {
		return name + System.nanoTime();
	}

	/**
	 * Formats the body with no escaping, so names and passwords passed in must not contain quotes
	 * or backslashes.
	 */
	private static String user(String username, String password) {
		return String.format("{\"username\":\"%s\",\"password\":\"%s\"}", username, password);
	}

	/**
	 * Adds a valid CSRF token; without one a POST is refused with 403, as
	 * postsNeedTheSessionsCsrfToken shows.
	 */
	private static MockHttpServletRequestBuilder json(MockHttpServletRequestBuilder request, String body) {
		return request.with(csrf()).contentType(MediaType.APPLICATION_JSON).content(body);
	}

	/**
	 * Sends Basic credentials on this one request; most tests rely on no session.
	 */
	private ResultActions as(String username, MockHttpServletRequestBuilder request) throws Exception {
		return mvc.perform(request.with(httpBasic(username, PASSWORD)));
	}

	/**
	 * Reads the id inside the data wrapper; JsonPath may give an Integer or a Long depending on
	 * size, hence Number and longValue().
	 */
	private long id(ResultActions result) throws Exception {
		return JsonPath.<Number>read(result.andReturn().getResponse().getContentAsString(), "$.data.id").longValue();
	}

	/**
	 * Sign-up needs no login, only the CSRF token; expects 200 and returns the new user's id.
	 */
	private long signUp(String username) throws Exception {
		return id(mvc.perform(json(post("/users"), user(username, PASSWORD))).andExpect(status().isOk()));
	}

	/**
	 * orderStatus is sent as text and must name an OrderStatus constant, e.g. OPEN; returns the
	 * new order's id.
	 */
	private long order(String username, long userId, String name, String orderStatus) throws Exception {
		String body = String.format("{\"name\":\"%s\",\"orderStatus\":\"%s\"}", name, orderStatus);
		return id(as(username, json(post("/users/{userId}/orders", userId), body)).andExpect(status().isOk()));
	}

	@Test
	void startsOnPostgresWithTheAppSchemaAndServes() {
		// Checks that the four entity tables exist in schema app.
		assertThat(jdbc.queryForList("SELECT table_name FROM information_schema.tables WHERE table_schema = 'app'", String.class))
				.contains("users", "orders", "products", "system_properties");
		// /csrf is open, so an anonymous GET returns the token with its header and parameter
		// names.
		assertThat(rest.getForObject("/csrf", Map.class)).containsKeys("token", "headerName", "parameterName");
	}

	@Test
	void databaseSettingsOverrideEveryOtherSourceAndTheirFailureIsLogged(CapturedOutput output) throws Exception {
		// A second context pointed at a schema that doesn't exist makes loading the database
		// settings fail; start-up must go on and log the error.
		try (ConfigurableApplicationContext context = SpringApplication.run(DemoApplication.class, "--server.port=0",
				"--spring.jpa.properties.hibernate.default_schema=missing")) {
			assertThat(output).contains("Loading Properties from database has an error...");
		}
		int port;
		// Binding port 0 lets the OS pick a free port, and closing the socket frees it for the
		// context started next.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// The row sets server.port while the command line asks for 0; the assertion passes only if
		// the database setting wins over the command line.
		jdbc.update("INSERT INTO app.system_properties (key, value) VALUES (?, ?)", "server.port", String.valueOf(port));
		try (ConfigurableApplicationContext context = SpringApplication.run(DemoApplication.class, "--server.port=0")) {
			assertThat(((WebServerApplicationContext) context).getWebServer().getPort()).isEqualTo(port);
		} finally {
			// Removed in finally, so later contexts start without the stored port even when the
			// assertion fails.
			jdbc.update("DELETE FROM app.system_properties WHERE key = ?", "server.port");
		}
	}

	@Test
	void postsNeedTheSessionsCsrfToken() throws Exception {
		// No token at all: refused with 403.
		mvc.perform(post("/users").contentType(MediaType.APPLICATION_JSON).content(user(unique("ann"), PASSWORD)))
				.andExpect(status().isForbidden());
		// The token is bound to this session, so the POST must reuse the same session and send the
		// token in the header that /csrf names.
		MockHttpSession session = new MockHttpSession();
		String token = JsonPath.read(mvc.perform(get("/csrf").session(session))
				.andExpect(jsonPath("$.headerName").value("X-CSRF-TOKEN"))
				.andReturn().getResponse().getContentAsString(), "$.token");
		mvc.perform(post("/users").session(session).header("X-CSRF-TOKEN", token)
				.contentType(MediaType.APPLICATION_JSON).content(user(unique("ann"), PASSWORD)))
				.andExpect(status().isOk());
	}

	@Test
	void passwordsAreStoredAsSha3AndCheckedOnEveryOtherRoute() throws Exception {
		String username = unique("ann");
		long userId = signUp(username);
		// The stored column equals the SHA3-512 hex of the plain password, so it is not kept in
		// clear.
		assertThat(jdbc.queryForObject("SELECT password FROM app.users WHERE id = ?", String.class, userId))
				.isEqualTo(Sha3.digestSha512(PASSWORD));
		// No credentials and wrong credentials both give 401; only the right password reaches the
		// route.
		mvc.perform(get("/users/{userId}", userId).param("fields", "id")).andExpect(status().isUnauthorized());
		mvc.perform(get("/users/{userId}", userId).param("fields", "id").with(httpBasic(username, "wrong")))
				.andExpect(status().isUnauthorized());
		as(username, get("/users/{userId}", userId).param("fields", "id")).andExpect(status().isOk());
	}

	@Test
	void principalHasTheUserIdAndAdminsHaveBothRoles() throws Exception {
		String username = unique("ann");
		long userId = signUp(username);
		// Asks the UserDetailsService directly, without HTTP, to inspect the principal's fields.
		UserPrincipal user = (UserPrincipal) userDetailsService.loadUserByUsername(username);
		assertThat(user.getUserId()).isEqualTo(userId);
		assertThat(user.getAuthorities()).extracting(Object::toString).containsExactly("ROLE_USER");
		// The role is changed in SQL; the next load reads the row again, so the new authorities
		// show at once.
		jdbc.update("UPDATE app.users SET role = 'USER_ADMIN' WHERE id = ?", userId);
		assertThat(userDetailsService.loadUserByUsername(username).getAuthorities()).extracting(Object::toString)
				.containsExactlyInAnyOrder("ROLE_USER", "ROLE_ADMIN");
	}

	@Test
	void usersReachOnlyTheirOwnRoutes() throws Exception {
		String ann = unique("ann");
		signUp(ann);
		long bobId = signUp(unique("bob"));
		// ann is logged in but bob's id is in the path; both his user route and his orders route
		// answer 403.
		as(ann, get("/users/{userId}", bobId).param("fields", "id")).andExpect(status().isForbidden());
		as(ann, get("/users/{userId}/orders", bobId)).andExpect(status().isForbidden());
	}

	@Test
	void blockedUsersAreRefused() throws Exception {
		String username = unique("ann");
		long userId = signUp(username);
		// Any status other than NONE disables the principal; the entry point turns that into the
		// JSON error checked below.
		jdbc.update("UPDATE app.users SET status = 'BLOCKED_BY_ADMIN' WHERE id = ?", userId);
		as(username, get("/users/{userId}", userId).param("fields", "id"))
				.andExpect(status().isUnauthorized())
				.andExpect(jsonPath("$.exception").value("UsernameDisabledException"))
				.andExpect(jsonPath("$.message").value("User is blocked"));
	}

	@Test
	void signUpAnswersTheNewUserWithoutPasswordAndRefusesTakenOrBlankNames() throws Exception {
		String username = unique("ann");
		// The answer holds the new user with status NONE but never the write-only password.
		long userId = id(mvc.perform(json(post("/users"), user(username, PASSWORD)))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.data.id").isNumber())
				.andExpect(jsonPath("$.data.username").value(username))
				.andExpect(jsonPath("$.data.status").value("NONE"))
				.andExpect(jsonPath("$.data", not(hasKey("password")))));
		mvc.perform(json(post("/users"), user(username, PASSWORD)))
				.andExpect(status().isNotAcceptable())
				.andExpect(jsonPath("$.exception").value("UsernameExistsException"))
				.andExpect(jsonPath("$.message").value("Username already exists"));
		// A blank name fails hasText in signUser and is answered 406.
		mvc.perform(json(post("/users"), user(" ", PASSWORD)))
				.andExpect(status().isNotAcceptable())
				.andExpect(jsonPath("$.exception").value("UsernameInvalidException"))
				.andExpect(jsonPath("$.message").value("Username is invalid"));
		// Posting an existing id must create another user and leave the first row's name
		// untouched.
		String sameId = String.format("{\"id\":%d,\"username\":\"%s\",\"password\":\"x\"}", userId, unique("bob"));
		assertThat(id(mvc.perform(json(post("/users"), sameId)))).isNotEqualTo(userId);
		assertThat(jdbc.queryForObject("SELECT username FROM app.users WHERE id = ?", String.class, userId)).isEqualTo(username);
	}

	@Test
	void usersPageHoldsOnlyTheNamedFieldsAndTheGivenId() throws Exception {
		String username = unique("ann");
		long userId = signUp(username);
		order(username, userId, "first", "OPEN");
		signUp(unique("bob"));
		// fields id,username,orders,orders.name keeps those on the user and only the name inside
		// each order, so status and orderStatus are absent; the id parameter narrows the search to
		// ann, so bob is not counted and totalElements is 1.
		as(username, get("/users").param("fields", "id,username,orders,orders.name").param("id", String.valueOf(userId))
				.param("page", "0").param("size", "10"))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.data.totalElements").value(1))
				.andExpect(jsonPath("$.data.content[0].id").value(userId))
				.andExpect(jsonPath("$.data.content[0].username").value(username))
				.andExpect(jsonPath("$.data.content[0]", not(hasKey("status"))))
				.andExpect(jsonPath("$.data.content[0].orders[0].name").value("first"))
				.andExpect(jsonPath("$.data.content[0].orders[0]", not(hasKey("orderStatus"))));
		// Without id in fields the user loses its id, yet orders.id keeps it inside each order:
		// top-level and nested names are separate.
		as(username, get("/users").param("fields", "username,orders,orders.id").param("id", String.valueOf(userId)))
				.andExpect(jsonPath("$.data.content[0]", not(hasKey("id"))))
				.andExpect(jsonPath("$.data.content[0].orders[0]", hasKey("id")));
	}

	@Test
	void userIsAnsweredWithOnlyTheNamedFields() throws Exception {
		String username = unique("ann");
		long userId = signUp(username);
		order(username, userId, "first", "OPEN");
		// fields omits username, and orders.orderStatus keeps only the status in each order.
		as(username, get("/users/{userId}", userId).param("fields", "id,orders,orders.orderStatus"))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.data.id").value(userId))
				.andExpect(jsonPath("$.data", not(hasKey("username"))))
				.andExpect(jsonPath("$.data.orders[0].orderStatus").value("OPEN"))
				.andExpect(jsonPath("$.data.orders[0]", not(hasKey("name"))));
	}

	@Test
	void updateRenamesTheUserAndHashesTheNewPassword() throws Exception {
		String username = unique("ann");
		long userId = signUp(username);
		String renamed = unique("anna");
		// Update goes by POST to the user's own route.
		as(username, json(post("/users/{userId}", userId), user(renamed, "n3w")))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.data.username").value(renamed));
		// The new password is stored hashed, just as at sign-up.
		assertThat(jdbc.queryForObject("SELECT password FROM app.users WHERE id = ?", String.class, userId))
				.isEqualTo(Sha3.digestSha512("n3w"));
	}

	@Test
	void deleteRemovesTheUserAndHisOrdersAndHeIsThenNotFound() throws Exception {
		String username = unique("ann");
		long userId = signUp(username);
		order(username, userId, "first", "OPEN");
		// The session keeps the login from the delete, so the later GET sent without credentials
		// is still authenticated and can reach the 404 for the removed user.
		MockHttpSession session = new MockHttpSession();
		as(username, delete("/users/{userId}", userId).with(csrf()).session(session))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.status").value("OK"));
		// The orders are gone too, through the remove cascade on UserModel.orders.
		assertThat(jdbc.queryForObject("SELECT count(*) FROM app.orders WHERE user_id = ?", Integer.class, userId)).isZero();
		mvc.perform(get("/users/{userId}", userId).param("fields", "id").session(session))
				.andExpect(status().isNotFound())
				.andExpect(jsonPath("$.exception").value("UserNotFoundException"))
				.andExpect(jsonPath("$.message").value("User not found"));
	}

	@Test
	void orderIsCreatedAndOneWithoutNameRefused() throws Exception {
		String username = unique("ann");
		long userId = signUp(username);
		as(username, json(post("/users/{userId}/orders", userId), "{\"name\":\"first\",\"orderStatus\":\"OPEN\"}"))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.data.id").isNumber())
				.andExpect(jsonPath("$.data.name").value("first"));
		// A missing name fails @NotNull on OrderModel; the message names the property.
		as(username, json(post("/users/{userId}/orders", userId), "{\"orderStatus\":\"OPEN\"}"))
				.andExpect(status().isNotAcceptable())
				.andExpect(jsonPath("$.message").value("Property name, must not be null"));
	}

	@Test
	void ordersPageIsNarrowedByTheGivenFields() throws Exception {
		String username = unique("ann");
		long userId = signUp(username);
		long first = order(username, userId, "first", "OPEN");
		long second = order(username, userId, "second", "CLOSED");
		String bob = unique("bob");
		order(bob, signUp(bob), "first", "OPEN");
		// Empty name and status add no condition, so both of ann's orders count and bob's order of
		// the same name does not.
		as(username, get("/users/{userId}/orders", userId).param("name", "").param("orderStatus", ""))
				.andExpect(jsonPath("$.data.totalElements").value(2));
		// Only the CLOSED order, the second one, matches.
		as(username, get("/users/{userId}/orders", userId).param("orderStatus", "CLOSED"))
				.andExpect(jsonPath("$.data.content[*].id", contains((int) second)));
		// The name narrows to the first order even with explicit paging.
		as(username, get("/users/{userId}/orders", userId).param("name", "first").param("page", "0").param("size", "5"))
				.andExpect(jsonPath("$.data.content[*].id", contains((int) first)));
	}

	@Test
	void orderIsReadAndAnotherUsersOrMissingOneIsNotFound() throws Exception {
		String username = unique("ann");
		long userId = signUp(username);
		long orderId = order(username, userId, "first", "OPEN");
		String bob = unique("bob");
		long bobsOrder = order(bob, signUp(bob), "first", "OPEN");
		as(username, get("/users/{userId}/orders/{orderId}", userId, orderId))
				.andExpect(jsonPath("$.data.orderStatus").value("OPEN"));
		// bob's order is answered as not found, exactly like a missing one.
		as(username, get("/users/{userId}/orders/{orderId}", userId, bobsOrder))
				.andExpect(status().isNotFound())
				.andExpect(jsonPath("$.exception").value("ClientErrorException"));
		// An id that no order has is also 404.
		as(username, get("/users/{userId}/orders/{orderId}", userId, Long.MAX_VALUE)).andExpect(status().isNotFound());
	}

	@Test
	void orderIsUpdatedButNotAnotherUsers() throws Exception {
		String username = unique("ann");
		long userId = signUp(username);
		long orderId = order(username, userId, "first", "OPEN");
		String bob = unique("bob");
		long bobsOrder = order(bob, signUp(bob), "first", "OPEN");
		String body = "{\"name\":\"renamed\",\"orderStatus\":\"PENDING\"}";
		as(username, json(post("/users/{userId}/orders/{orderId}", userId, orderId), body))
				.andExpect(jsonPath("$.data.name").value("renamed"))
				.andExpect(jsonPath("$.data.orderStatus").value("PENDING"));
		// Updating bob's order through ann's route is refused as not found.
		as(username, json(post("/users/{userId}/orders/{orderId}", userId, bobsOrder), body))
				.andExpect(status().isNotFound());
		// The refused update leaves bob's row as it was.
		assertThat(jdbc.queryForObject("SELECT name FROM app.orders WHERE id = ?", String.class, bobsOrder)).isEqualTo("first");
	}

	@Test
	void orderIsDeleted() throws Exception {
		String username = unique("ann");
		long userId = signUp(username);
		long orderId = order(username, userId, "first", "OPEN");
		// DELETE needs the CSRF token, just like POST.
		as(username, delete("/users/{userId}/orders/{orderId}", userId, orderId).with(csrf()))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.status").value("OK"));
		// Reading the deleted order is 404.
		as(username, get("/users/{userId}/orders/{orderId}", userId, orderId)).andExpect(status().isNotFound());
	}

	@Test
	void productIsCreatedAndReadWithOnlyTheNamedFields() throws Exception {
		String username = unique("ann");
		signUp(username);
		long productId = id(as(username, json(post("/products"), "{\"name\":\"lamp\"}"))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.data.name").value("lamp")));
		// fields=name drops the id from the product answer.
		as(username, get("/products/{id}", productId).param("fields", "name"))
				.andExpect(jsonPath("$.data.name").value("lamp"))
				.andExpect(jsonPath("$.data", not(hasKey("id"))));
		// A missing product is 404 with ClientErrorException.
		as(username, get("/products/{id}", Long.MAX_VALUE).param("fields", "name"))
				.andExpect(status().isNotFound())
				.andExpect(jsonPath("$.exception").value("ClientErrorException"));
	}

	@Test
	void apiDocsAreOpenAndDescribeTheUsersOperations() throws Exception {
		// Sent without credentials, since the docs route is open.
		mvc.perform(get("/v3/api-docs"))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.paths['/users'].post.summary").value("Sign a user up"))
				.andExpect(jsonPath("$.paths['/users/{userId}'].get.summary").value("Read a user"));
	}

	@Test
	void secretsAreMaskedInRequestLogsAndMarkedEvents(CapturedOutput output) throws Exception {
		// The sign-up body carries this unique password through the request logging filter; the
		// log must show the password masked and never the value itself.
		String secret = unique("pw");
		mvc.perform(json(post("/users"), user(unique("ann"), secret))).andExpect(status().isOk());
		// AppLogger.MASKED marks an event whose JSON values get masked; the same kind of text on a
		// logger without the marker is logged as it is.
		AppLogger.getLog().info(AppLogger.MASKED, "{\"cvv\":\"123\",\"cardNumber\":\"4111\"}");
		LoggerFactory.getLogger("other").info("{\"cvv\":\"456\"}");
		assertThat(output).contains("\"password\":\"{masked}\"", "\"cvv\":\"{masked}\",\"cardNumber\":\"{masked}\"", "\"cvv\":\"456\"")
				.doesNotContain(secret, "\"cvv\":\"123\"");
	}
}
