/*
 * Orders reached through their owner: every method takes the user id from the path. create links
 * the loaded user to the new order; read checks ownership, and update and delete reuse it. filter
 * always restricts to the user and adds name and status conditions only when they are given.
 */
package com.dalsanex.demo.rest.v1.usescases.userorder;

import com.dalsanex.demo.exceptions.ClientErrorException;
import com.dalsanex.demo.exceptions.UserNotFoundException;
import com.dalsanex.demo.repository.domains.Order;
import com.dalsanex.demo.repository.entities.OrderModel;
import com.dalsanex.demo.repository.entities.OrderModel_;
import com.dalsanex.demo.repository.ports.PortOrderRepository;
import com.dalsanex.demo.repository.ports.PortUserRepository;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class UserOrderService {
	private final PortOrderRepository orderRepository;
	private final PortUserRepository userRepository;

	public UserOrderService(PortOrderRepository orderRepository, PortUserRepository userRepository) {
		this.orderRepository = orderRepository;
		this.userRepository = userRepository;
	}

	public OrderModel create(Long userId, Order order) {
		OrderModel orderModel = order.toEntity();
		orderModel.setId(null);
		// The owner is loaded, so a missing user fails with UserNotFoundException before anything
		// is saved.
		orderModel.setUser(userRepository.findById(userId).orElseThrow(UserNotFoundException::new));
		return orderRepository.saveOrUpdate(orderModel);
	}

	/**
	 * The user's orders, narrowed by the name and status that are given.
	 */
	public Page<OrderModel> filter(Long userId, Order order, Pageable pageable) {
		Specification<OrderModel> specification = (root, query, cb) ->
				cb.equal(root.get(OrderModel_.USER).get("id"), userId);
		// hasText skips null, empty and blank names, so name= adds no condition.
		if (StringUtils.hasText(order.getName())) {
			specification = specification.and((root, query, cb) -> cb.equal(root.get(OrderModel_.NAME), order.getName()));
		}
		// Spring binds an empty orderStatus parameter to null, so it adds nothing either;
		// orderStatus=CLOSED gives owner id = userId AND status = CLOSED.
		if (order.getOrderStatus() != null) {
			specification = specification.and((root, query, cb) ->
					cb.equal(root.get(OrderModel_.ORDER_STATUS), order.getOrderStatus()));
		}
		return orderRepository.findAll(specification, pageable);
	}

	/**
	 * A missing order and another user's order are both not found.
	 */
	public OrderModel read(Long userId, Long orderId) {
		// getUser() loads the lazy owner; equals compares the boxed ids by value, which == would
		// not do outside the small cached range.
		return orderRepository.findById(orderId)
				.filter(orderModel -> orderModel.getUser().getId().equals(userId))
				.orElseThrow(() -> new ClientErrorException(HttpStatus.NOT_FOUND));
	}

	public OrderModel update(Long userId, Long orderId, Order order) {
		// read comes first, so another user's order is refused before any field changes.
		OrderModel orderModel = read(userId, orderId);
		orderModel.setName(order.getName());
		orderModel.setOrderStatus(order.getOrderStatus());
		return orderRepository.saveOrUpdate(orderModel);
	}

	public void delete(Long userId, Long orderId) {
		orderRepository.delete(read(userId, orderId));
	}
}
