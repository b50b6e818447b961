/*
 * Thin wrapper over a JPA EntityManager with two modes. Built from an EntityManager, every
 * operation runs directly in whatever transaction the caller already has. Built from a
 * TransactionTemplate, it uses a shared EntityManager from the template's JpaTransactionManager,
 * and each write goes through executar inside template.execute. Queries come back as
 * MozaikoRepositorioQuery objects bound to this repository. A static helper drops soft-deleted
 * rows from result lists.
 */
package br.com.norterel.repositorio.base.comum;

import br.com.norterel.modelo.comum.utilitario.ObjetoUtilitario;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;

import org.hibernate.envers.AuditReader;
import org.hibernate.envers.AuditReaderFactory;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.SharedEntityManagerCreator;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Acesso ao EntityManager de uma unidade de persistência. Na forma com TransactionTemplate, cada
 * operação de escrita roda dentro do template, sobre o EntityManager que o seu
 * JpaTransactionManager vincula à transação.
 */
public class MozaikoRepositorio {

    /**
     * Field name read by reflection in removerItensExcluidos.
     */
    private static final String STATUS = "status";

    private final EntityManager entityManager;

    /**
     * Null in the EntityManager-only mode; executar checks this to decide whether to open a
     * template execution.
     */
    private final TransactionTemplate transactionTemplate;

    public MozaikoRepositorio(EntityManager entityManager) {
        this.entityManager = entityManager;
        this.transactionTemplate = null;
    }

    public MozaikoRepositorio(TransactionTemplate transactionTemplate) {
        this.transactionTemplate = transactionTemplate;
        // The cast requires the template's transaction manager to be a JpaTransactionManager,
        // otherwise it throws ClassCastException. The shared EntityManager delegates to the
        // EntityManager bound to the current transaction, so it sees the same persistence context
        // as the template's transaction.
        this.entityManager = SharedEntityManagerCreator.createSharedEntityManager(
                ((JpaTransactionManager) transactionTemplate.getTransactionManager()).getEntityManagerFactory());
    }

    /**
     * Passes the JPQL text along with the query object, so MozaikoRepositorioQuery can use the
     * text itself.
     */
    public MozaikoRepositorioQuery createQuery(String query) {
        return new MozaikoRepositorioQuery(query, this.entityManager.createQuery(query), this);
    }

    public MozaikoRepositorioQuery createQuery(String query, Class<?> classe) {
        return new MozaikoRepositorioQuery(query, this.entityManager.createQuery(query, classe), this);
    }

    /**
     * The Criteria variant passes no JPQL text, only the built query.
     */
    public MozaikoRepositorioQuery createQuery(CriteriaQuery<?> criteriaQuery) {
        return new MozaikoRepositorioQuery(this.entityManager.createQuery(criteriaQuery), this);
    }

    public CriteriaBuilder getCriteriaBuilder() {
        return this.entityManager.getCriteriaBuilder();
    }

    /**
     * Persist runs through executar, so in template mode it is wrapped in a template execution.
     */
    public void persist(Object object) {
        this.executar(() -> {
            this.entityManager.persist(object);
            return object;
        });
    }

    /**
     * persist and flush each call executar on their own. In template mode they are two separate
     * template executions, and the flush surfaces constraint errors before the method returns.
     * Returns the same instance it was given.
     */
    public <T> T inserir(T object) {
        this.persist(object);
        this.flush();
        return object;
    }

    /**
     * Delegates to merge, so it returns the managed copy JPA produces, which may be a different
     * instance from the argument. Callers should keep the returned object.
     */
    public <T> T atualizar(T object) {
        return this.merge(object);
    }

    /**
     * Como atualizar, enviando as alterações ao banco logo em seguida.
     */
    public <T> T atualizarFlush(T object) {
        // merge and flush share one template execution, so the update reaches the database before
        // the result is returned.
        return this.executar(() -> {
            T resultado = this.entityManager.merge(object);
            this.entityManager.flush();
            return resultado;
        });
    }

    /**
     * Insere o objeto sem identificador; os demais são atualizados.
     */
    public <T> T inserirOuAtualizar(T object) {
        // Decides from the persistence unit's identifier of the object. For example, a new entity
        // with a null id goes to inserir (persist plus flush) and comes back as the same instance.
        // One with id 5 goes to atualizar and comes back as a merged copy.
        if (Objects.isNull(this.entityManager.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(object))) {
            return this.inserir(object);
        }
        return this.atualizar(object);
    }

    public <T> T merge(T object) {
        return this.executar(() -> this.entityManager.merge(object));
    }

    /**
     * Remove o registro do banco; um objeto desanexado é anexado antes da remoção.
     */
    public <T> T deletar(T object) {
        return this.executar(() -> {
            // remove only accepts managed instances, so a detached object is merged first and the
            // managed copy is removed. The method still returns the argument it was given, not
            // that copy.
            this.entityManager.remove(this.entityManager.contains(object) ? object : this.entityManager.merge(object));
            return object;
        });
    }

    /**
     * Same removal as deletar, without a return value.
     */
    public void remove(Object object) {
        this.executar(() -> {
            this.entityManager.remove(this.entityManager.contains(object) ? object : this.entityManager.merge(object));
            return object;
        });
    }

    /**
     * Checks only the persistence context this EntityManager currently sees; in template mode that
     * is the context of the current transaction.
     */
    public boolean contains(Object object) {
        return this.entityManager.contains(object);
    }

    public void flush() {
        this.executar(() -> {
            this.entityManager.flush();
            return null;
        });
    }

    /**
     * Envers reader over the same EntityManager, so revision queries run in the same context as
     * the other operations.
     */
    public AuditReader getAuditReader() {
        return AuditReaderFactory.get(this.entityManager);
    }

    public TransactionTemplate getTransactionTemplate() {
        return this.transactionTemplate;
    }

    /**
     * Retira da lista os itens marcados como excluídos (bit 0 do status ligado). Itens sem status,
     * como DTOs, arrays e valores simples, permanecem.
     */
    public static void removerItensExcluidos(List lista) {
        // Caches the status field lookup per class. Optional.empty is stored for classes without
        // the field because computeIfAbsent does not record a null result and would search again
        // for every item.
        Map<Class<?>, Optional<Field>> campos = new HashMap<>();
        // Filters the given list in place, so it must be mutable. A null element throws
        // NullPointerException at getClass.
        lista.removeIf(item -> {
            Optional<Field> field = campos.computeIfAbsent(item.getClass(), c -> Optional.ofNullable(ObjetoUtilitario.getField(c, STATUS)));
            if (!field.isPresent()) {
                return false;
            }
            try {
                field.get().setAccessible(true);
                Object status = field.get().get(item);
                // Only a Long status counts. For example, status 3 (3 & 1 = 1) is removed, status
                // 2 is kept, and an Integer or null status is kept.
                return (status instanceof Long) && (((Long) status) & 1L) != 0;
            } catch (IllegalAccessException e) {
                // A field that cannot be read leaves the item in the list.
                return false;
            }
        });
    }

    /**
     * Without a template, the operation runs directly in the caller's context. With one, it runs
     * inside execute, and the TransactionStatus argument is ignored. A runtime exception from the
     * operation leaves execute, and the template rolls its transaction back.
     */
    private <T> T executar(Supplier<T> operacao) {
        if (Objects.isNull(this.transactionTemplate)) {
            return operacao.get();
        }
        return this.transactionTemplate.execute(status -> operacao.get());
    }
}
