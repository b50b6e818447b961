package br.com.norterel.repositorio.base.comum;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;

import java.io.Serializable;
import java.util.Objects;

import org.hibernate.EmptyInterceptor;
import org.hibernate.type.Type;
import org.springframework.stereotype.Component;

/**
 * Interceptor das sessões da unidade tenant: ao inserir, preenche a inclusão e o uuid que o
 * serviço deixou vazios; uma entidade reduzida com id aponta um registro existente.
 */
@Component
public class HibernateInterceptor extends EmptyInterceptor {

    private static final long serialVersionUID = 2718365906385946213L;

    @Override
    public boolean onSave(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
        if (!(entity instanceof EntidadeBase)) {
            return false;
        }
        EntidadeBase<?> entidade = (EntidadeBase<?>) entity;
        if (Objects.isNull(entidade.getInclusao())) {
            entidade.setInclusao(DataHoraUtilitario.dataUTC());
        }
        if (Objects.isNull(entidade.getUuid())) {
            entidade.setUuid(EntidadeBase.UUID());
        }
        for (int i = 0; i < propertyNames.length; i++) {
            if (EntidadeBase.PROPRIEDADE_INCLUSAO.equals(propertyNames[i])) {
                state[i] = entidade.getInclusao();
            } else if (EntidadeBase.PROPRIEDADE_UUID.equals(propertyNames[i])) {
                state[i] = entidade.getUuid();
            }
        }
        return true;
    }

    /**
     * Uma entidade reduzida (EntidadeBaseR) com id nunca é nova, mesmo que o registro inserido na
     * mesma transação ainda não tenha ido ao banco.
     */
    @Override
    public Boolean isTransient(Object entity) {
        return entity instanceof EntidadeBaseR && Objects.nonNull(((EntidadeBaseR) entity).getId()) ? Boolean.FALSE : null;
    }

}
